/*
 * Carries an error's code, message and detail as strings. Every constructor sets detail to an
 * empty string, and no method changes it afterwards. A missing code falls back to a fixed default
 * and a missing message to an empty string.
 */
package app.model.response;

public class ApiErrorInfo {

    private String code;

    public String getCode() {
        return code;
    }

    private String detail;

    public String getMessage() {
        return message;
    }

    private String message;

    public String getDetail() {
        return detail;
    }

    public void setCode(String mCode) {
        this.code = mCode;
    }

    public void setMessage(String mMessage) {
        this.message = mMessage;
    }

    public ApiErrorInfo() {
        this.code = "ERROR_CODE_0000";
        this.detail = "";
        this.message = "";
    }

    public ApiErrorInfo(String error) {

        this.code = error;
        this.detail = "";
        this.message = "";
    }

    public ApiErrorInfo(String error, String message) {

        this.code = error;
        this.detail = "";
        this.message = message;
    }
}
