package it.fendanex.mycity.api;

/** Envelope of every API answer: the payload under "data", an error under "message". */
public class APIResponse<T> {
    private T data;
    private String message;

    public T getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }
}
