package it.fendanex.mycity.model;

import java.io.Serializable;

public class User implements Serializable {
    public String name;
    public String surname;
    public String email;
    public String phone;
    public String user_policy_last_acceptance;
    /** Lets the app get new tokens for this user. */
    public String refresh_token;
}
