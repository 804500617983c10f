/*
 * Names each kind of row the user, guest and new-booking forms can show, from personal details and
 * address to booking fields and action buttons.
 */
package gr.brarofen.lodge.objects;

/**
 * The kinds of rows of the user, guest and new-booking forms.
 */
public enum UserDetailsRow {
    /**
     * The declared order fixes each constant's ordinal, so adding a constant shifts the ordinals
     * of all that follow it.
     */
    row_none,
    row_gender,
    row_first_name,
    row_last_name,
    row_email,
    row_mobile,
    row_password,
    row_password_confirm,
    row_current_password,
    row_id_passport,
    row_nationality,
    row_address_line1,
    row_address_line2,
    row_address_zip,
    row_address_city,
    row_address_country,
    row_gdpr_consent,
    row_delete_guest,
    row_logout_button,
    row_continue_button,
    row_property,
    row_dates,
    row_booking_source,
    row_plan,
    row_child_bedrooms,
    row_guests_count,
    row_total_cost,
    row_client_notes,
    row_staff_notes,
    row_order_status
}
