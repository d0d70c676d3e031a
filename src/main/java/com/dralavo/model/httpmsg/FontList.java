/*
 * Response model listing downloadable fonts plus a fontSize string. Each Front entry converts to a
 * FontEntity.
 */
package com.dralavo.model.httpmsg;

import com.dralavo.model.base.BaseHttpMsgModel;
import com.dralavo.model.entity.FontEntity;

import java.util.List;

public class FontList extends BaseHttpMsgModel {

    public List<Front> fonts;
    public String fontSize;

    @Override
    public String toString() {
        return "FontList{" +
                "fontSize='" + fontSize + '\'' +
                ", fonts=" + fonts +
                '}';
    }

    public class Front {
        public String frontName;
        public String url;
        public String description;

        @Override
        public String toString() {
            return "Font{" +
                    "frontName='" + frontName + '\'' +
                    ", url='" + url + '\'' +
                    ", description='" + description + '\'' +
                    '}';
        }

        /**
         * Maps url to the download URL and frontName to the Chinese name; description is dropped.
         */
        public FontEntity convertFontToFontEntity() {
            FontEntity fontEntity = new FontEntity();
            fontEntity.setDownloadurl(url);
            fontEntity.setFontCHNname(frontName);
            return fontEntity;
        }
    }
}
