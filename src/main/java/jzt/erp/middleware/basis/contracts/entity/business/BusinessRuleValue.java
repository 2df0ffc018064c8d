/*
 * Holds, for one business rule, the type of value it takes and, for an enum type, the items
 * allowed; it owns those items and points back to its rule.
 */
package jzt.erp.middleware.basis.contracts.entity.business;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * The value type of a business rule (Enum, Number, Bool or String) and, for an enum, its items.
 */
@Data
@Entity
public class BusinessRuleValue {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long pk;
    private String ruleNo;
    private String valueType;
    /**
     * Saving or deleting this value cascades to its items, and an item dropped from the list is
     * deleted; rule_value_pk lives on the item table.
     */
    @OneToMany(cascade = CascadeType.ALL, orphanRemoval = true)
    @JoinColumn(name = "rule_value_pk")
    private List<BusinessRuleValueItem> values = new ArrayList<>();
    /**
     * Owning side of the link that BusinessRule maps by mappedBy; excluded from toString, equals
     * and hashCode so the two sides don't call each other endlessly.
     */
    @OneToOne
    @JoinColumn(name = "business_rule_pk")
    @ToString.Exclude
    @EqualsAndHashCode.Exclude
    private BusinessRule businessRule;
}
