/*
 * Immutable pricing row for one unit type in a project, linked back through fkProjectId, with size
 * and base price as whole ints. The nested Builder gathers values through chained setters, and
 * build() passes them to the canonical constructor.
 */
package com.talrotia.bhardwaj.model.project;

public record UnitPricingAndPaymentDetails(
        int unitId,
        String propertyType,
        int unitSize,
        int unitBasePrice,
        String paymentPlan,
        String comments,
        int fkProjectId
) {

    /**
     * Unset fields stay at Java defaults, 0 for ints and null for Strings. Setters return this,
     * and the last call for a field wins.
     */
    public static class Builder {
        private int unitId;
        private String propertyType;
        private int unitSize;
        private int unitBasePrice;
        private String paymentPlan;
        private String comments;
        private int fkProjectId;

        public Builder unitId(int unitId) {
            this.unitId = unitId;
            return this;
        }

        public Builder propertyType(String propertyType) {
            this.propertyType = propertyType;
            return this;
        }

        public Builder unitSize(int unitSize) {
            this.unitSize = unitSize;
            return this;
        }

        public Builder unitBasePrice(int unitBasePrice) {
            this.unitBasePrice = unitBasePrice;
            return this;
        }

        public Builder paymentPlan(String paymentPlan) {
            this.paymentPlan = paymentPlan;
            return this;
        }

        public Builder comments(String comments) {
            this.comments = comments;
            return this;
        }

        public Builder fkProjectId(int fkProjectId) {
            this.fkProjectId = fkProjectId;
            return this;
        }

        /**
         * Argument order must match the components. unitSize and unitBasePrice are both int, so
         * swapping them would compile silently.
         */
        public UnitPricingAndPaymentDetails build() {
            return new UnitPricingAndPaymentDetails(
                    unitId, propertyType, unitSize, unitBasePrice, paymentPlan, comments, fkProjectId
            );
        }
    }
}
