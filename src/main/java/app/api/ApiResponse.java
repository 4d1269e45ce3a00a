/*
 * Holds one server reply: a success flag, a message, the payload as a raw string and three integer
 * status values. All are set by the constructor and can be changed through setters. Callers such
 * as the presenter read isSuccess() first and then parse getData() as JSON.
 */
package app.api;

public class ApiResponse {

    /**
     * 正常
     */
    private int normalStatus;

    /**
     * 错误信息
     */
    private int errorStatus;

    /**
     * 抛出异常
     */
    private int exceptionStatus;
    /**
     * 是否成功
     */
    private boolean success;
    /**
     * 错误信息
     */
    private String message;
    /**
     * 数据的返回
     */
    private String data;

    /**
     * Arguments map in order to normalStatus, errorStatus, exceptionStatus, success, message and
     * data. Nothing is checked, so a null msg or data is stored as given.
     */
    public ApiResponse(int STS_NORMAL, int STS_ERROR,int STS_EXCEPTION,boolean success, String msg, String data){


        this.normalStatus = STS_NORMAL;
        this.errorStatus = STS_ERROR;
        this.exceptionStatus = STS_EXCEPTION;
        this.success=success;
        this.message = msg;
        this.data = data;
    }


    public String getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Alias that returns the same value as getMessage().
     */
    public String getMsg() {
        return getMessage();
    }

    public int getErrorStatus() {
        return errorStatus;
    }

    public int getExceptionStatus() {
        return exceptionStatus;
    }

    public int getNormalStatus() {
        return normalStatus;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setData(String data) {this.data = data;}

    public void setMessage(String msg) {
        this.message = msg;
    }

    public void setErrorStatus(int STS_ERROR) {
        this.errorStatus =STS_ERROR;
    }

    public void setExceptionStatus(int STS_EXCEPTION) {
        this.exceptionStatus = STS_EXCEPTION;
    }

    public void setNormalStatus(int STS_NORMAL) {
        this.normalStatus = STS_NORMAL;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
