package it.fendanex.mycity.util;

public class Env {
    /** Int extra telling WelcomeActivity which step to open (its WELCOME_COMMAND_* values). */
    public static final String INTENT_EXTRAS_COMMAND = "COMMAND";
}
