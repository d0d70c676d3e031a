/*
 * Splits a result string on semicolons and takes the text between "key={" and the last "}" of each
 * part as the value of resultStatus, result or memo. A null input leaves all three fields null.
 */
package com.dralavo.controller.Pay.utils.ali;

/**
 * 支付宝返回的结果串：resultStatus={..};memo={..};result={..}
 */
public class PayResult {

	private String resultStatus;
	private String result;
	private String memo;

	public PayResult(String rawResult) {
		if (rawResult == null) {
			return;
		}
		for (String item : rawResult.split(";")) {
			// resultStatus is tested before result because "resultStatus" also starts with
			// "result"; in the other order the status would be parsed into result.
			if (item.startsWith("resultStatus")) {
				resultStatus = getValue(item, "resultStatus");
			} else if (item.startsWith("result")) {
				result = getValue(item, "result");
			} else if (item.startsWith("memo")) {
				memo = getValue(item, "memo");
			}
		}
	}

	private String getValue(String content, String key) {
		String prefix = key + "={";
		// Value for "memo={ok}": it starts after "memo={" and ends before the last brace, giving
		// "ok".
		return content.substring(content.indexOf(prefix) + prefix.length(), content.lastIndexOf("}"));
	}

	@Override
	public String toString() {
		return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
