/*
 * Holds one API exchange: the code ResponseParser uses to choose a parser, the raw body in
 * message, and the parsed values in data.
 */
package co.alvivik.thepersonaldevelopmentapp.api;

public class ApiResponse {
    private int code = 0;
    private String message = null;
    private Object[] data = null;

    public ApiResponse() {
    }

    public ApiResponse(int responseCode) {
        code = responseCode;
    }

    public final int getCode() {
        return code;
    }

    public final void setMessage(String message) {
        this.message = message;
    }

    /**
     * No arguments or a null array store null, which parsers use to mean no result.
     */
    public final void setData(Object... value) {
        if ((value == null) || (value.length == 0))
            this.data = null;
        else
            this.data = value;
    }

    public final String getMessage() {
        return this.message;
    }

    public final Object[] getData() {
        return this.data;
    }
}
