/*
 * Plain mutable holder for six text fields of one record, each read and written through a getter
 * and setter pair with no validation or conversion. A field is null until its setter runs, setters
 * accept null or empty text alike, and nothing in the class ties one field to another.
 */
package com.bank.sms;

public class AccountRecord {

    private String reference;
    private String currency;
    private String date;
    private String bankName;
    private String sender;
    private String body;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }
}
