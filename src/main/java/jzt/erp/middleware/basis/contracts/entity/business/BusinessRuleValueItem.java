/*
 * One allowed value of an enum rule with its description, stored under the rule_value_pk column
 * that BusinessRuleValue's list maps.
 */
package jzt.erp.middleware.basis.contracts.entity.business;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

import lombok.Data;

/**
 * One value that an enum business rule may take.
 */
@Data
@Entity
public class BusinessRuleValueItem {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long pk;
    /**
     * Mapped to the column item_value rather than the field name.
     */
    @Column(name = "item_value")
    private String value;
    private String description;
}
