package it.fendanex.mycity.api;

/** A fresh access token and its lifetime in seconds. */
public class APIToken {
    public String token;
    public long expires_in;
}
