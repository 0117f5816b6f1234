/*
 * Holds a booking reply that Gson fills by reflection, matching each JSON key to the field named
 * in its @SerializedName. The fields are private and have no setters, so other code reads them
 * through the getters.
 */
package com.talvito.projects.models;

import com.google.gson.annotations.SerializedName;

public class AddBookingResponse {
    @SerializedName("msg")
    private String msg;

    @SerializedName("status")
    private int status;

    /**
     * Nested object carrying an error message. It stays null when the reply has no data key.
     */
    @SerializedName("data")
    private ErrorData data;

    @SerializedName("book_no")
    private String book_no;

    @SerializedName("book_id")
    private String book_id;

    public String getBook_no() {
        return book_no;
    }

    public ErrorData getData() {
        return data;
    }

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public String getBook_id() {
        return book_id;
    }
}
