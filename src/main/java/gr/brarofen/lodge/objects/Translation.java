/*
 * Bundles the text fields of one translated item: slug, value, several title variants,
 * descriptions, booking policy and cancellation texts, and a tax profession string. Every getter
 * except getSlug passes its field through Helper.safeString, while getSlug returns the field as
 * stored. Objects start empty or with only a title and are filled through setters; toString
 * summarises four of the title fields.
 */
package gr.brarofen.lodge.objects;

import gr.brarofen.lodge.Helper;

import java.io.Serializable;

public class Translation implements Serializable {

    /**
     * slug is the only field read without Helper.safeString; value is not part of toString.
     */
    private String slug;
    private String value;

    /**
     * Title and subtitle are the first two parts of the toString summary.
     */
    private String title;
    private String subtitle;

    private String body;

    /**
     * Independent text variants; nothing in this class derives one from another.
     */
    private String alternativeTitle;
    private String description;
    private String highlights;
    private String details;
    private String expectations;
    private String descBrief;
    private String titleOfficial;
    private String motto;
    private String caption;
    private String titleShort;
    private String text;
    private String descDetails;
    private String tooltip;

    /**
     * Booking policy and cancellation texts, each with its own getter and setter.
     */
    private String descBookingPolicy;
    private String descBookingCancel;

    private String taxProfession;

    public Translation() {

    }

    /**
     * Sets only title; every other field stays null until its setter runs.
     */
    public Translation(String title) {
        this.title = title;
    }

    public String getDescBookingPolicy() {
        return Helper.safeString(descBookingPolicy);
    }

    public void setDescBookingPolicy(String descBookingPolicy) {
        this.descBookingPolicy = descBookingPolicy;
    }

    public String getDescBookingCancel() {
        return Helper.safeString(descBookingCancel);
    }

    public void setDescBookingCancel(String descBookingCancel) {
        this.descBookingCancel = descBookingCancel;
    }

    public String getText() {
        return Helper.safeString(text);
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTooltip() {
        return Helper.safeString(tooltip);
    }

    public void setTooltip(String tooltip) {
        this.tooltip = tooltip;
    }

    public String getAlternativeTitle() {
        return Helper.safeString(alternativeTitle);
    }

    public void setAlternativeTitle(String alternativeTitle) {
        this.alternativeTitle = alternativeTitle;
    }

    public String getHighlights() {
        return Helper.safeString(highlights);
    }

    public void setHighlights(String highlights) {
        this.highlights = highlights;
    }

    public String getDetails() {
        return Helper.safeString(details);
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public String getExpectations() {
        return Helper.safeString(expectations);
    }

    public void setExpectations(String expectations) {
        this.expectations = expectations;
    }

    public String getTaxProfession() {
        return Helper.safeString(taxProfession);
    }

    public void setTaxProfession(String taxProfession) {
        this.taxProfession = taxProfession;
    }

    public String getCaption() {
        return Helper.safeString(caption);
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public String getTitleShort() {
        return Helper.safeString(titleShort);
    }

    public void setTitleShort(String titleShort) {
        this.titleShort = titleShort;
    }

    /**
     * Returns the stored value unchanged, unlike every other getter here, so a caller gets null
     * when the slug was never set.
     */
    public String getSlug() {
        return slug;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public String getBody() {
        return Helper.safeString(body);
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getSubtitle() {
        return Helper.safeString(subtitle);
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getTitle() {
        return Helper.safeString(title);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return Helper.safeString(description);
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescBrief() {
        return Helper.safeString(descBrief);
    }

    public void setDescBrief(String descBrief) {
        this.descBrief = descBrief;
    }

    public String getTitleOfficial() {
        return Helper.safeString(titleOfficial);
    }

    public void setTitleOfficial(String titleOfficial) {
        this.titleOfficial = titleOfficial;
    }

    public String getMotto() {
        return Helper.safeString(motto);
    }

    public void setMotto(String motto) {
        this.motto = motto;
    }

    public String getDescDetails() {
        return Helper.safeString(descDetails);
    }

    public void setDescDetails(String descDetails) {
        this.descDetails = descDetails;
    }

    public String getValue() {
        return Helper.safeString(value);
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        // Joins getTitle, getSubtitle, getTitleOfficial and getTitleShort with " - " inside
        // "<Translation: ...>", so A, B, C and D give "<Translation: A - B - C - D>".
        return "<Translation: " + getTitle() + " - " + getSubtitle() + " - " + getTitleOfficial() + " - " + getTitleShort() + ">";
    }
}
