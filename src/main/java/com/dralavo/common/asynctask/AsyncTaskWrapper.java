package com.dralavo.common.asynctask;

import android.os.AsyncTask;

/**
 * 项目中后台任务的基类
 */
public abstract class AsyncTaskWrapper<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
}
