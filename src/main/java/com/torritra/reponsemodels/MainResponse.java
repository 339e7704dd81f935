/*
 * Holds the answer of a call in two layers: an outer numeric status with its message, and a nested
 * Data whose string fields carry an item's favourite and reminder flags, a name and an agenda
 * list. Only getters exist, so values are read after being filled in elsewhere, as the tests do
 * with getStatus and getData().getName().
 */
package com.torritra.reponsemodels;

import com.torritra.models.statecall.offline.Agenda;

import java.util.List;

/**
 * The common answer of the event platform: a status code, a message, and the data of the call.
 */
public class MainResponse {
    private Integer status;
    private String message;
    private Data data;

    public Integer getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    /**
     * Data has its own status and message as strings, separate from the outer Integer status.
     */
    public static class Data {
        private String status;
        private String message;
        private String isFav;
        private String reminder;
        private String name;
        private List<Agenda> agenda;

        public String getStatus() {
            return status;
        }

        public String getMessage() {
            return message;
        }

        public String getIsFav() {
            return isFav;
        }

        public String getReminder() {
            return reminder;
        }

        public String getName() {
            return name;
        }

        public List<Agenda> getAgenda() {
            return agenda;
        }
    }
}
