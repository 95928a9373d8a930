package ru.seldaza.models;

/**
 * The account's profile. Sent back whole by the profile update, so the notification flags are the
 * only fields the account screen changes.
 */
public class ProfileResponse {

    public String email;

    public String phone;

    public boolean send_result;

    public boolean sms_notification;

    public DiscountCard discount_data;
}
