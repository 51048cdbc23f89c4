package com.torbevo.data;

/**
 * What EmailService puts into an e-mail intent.
 */
public class EmailData {
    public String emailId;
    public String subject;
    public String text;

    public EmailData(String emailId, String subject, String text) {
        this.emailId = emailId;
        this.subject = subject;
        this.text = text;
    }
}
