// Replacement for the library io.github.luizgrp.sectionedrecyclerviewadapter, written for this project.
package io.github.luizgrp.sectionedrecyclerviewadapter;

/**
 * The layouts of a section: the item layout, and the header layout when the section has a header.
 */
public class SectionParameters {

    final int itemResourceId;
    /** Null when the section has no header. */
    final Integer headerResourceId;

    private SectionParameters(Builder builder) {
        this.itemResourceId = builder.itemResourceId;
        this.headerResourceId = builder.headerResourceId;
    }

    /**
     * Builds SectionParameters from the item layout id, plus an optional header layout id.
     */
    public static class Builder {
        private final int itemResourceId;
        private Integer headerResourceId;

        public Builder(int itemResourceId) {
            this.itemResourceId = itemResourceId;
        }

        public Builder headerResourceId(int headerResourceId) {
            this.headerResourceId = headerResourceId;
            return this;
        }

        public SectionParameters build() {
            return new SectionParameters(this);
        }
    }
}
