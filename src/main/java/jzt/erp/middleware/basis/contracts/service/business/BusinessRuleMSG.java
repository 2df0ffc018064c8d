package jzt.erp.middleware.basis.contracts.service.business;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a BusyRuleConfig field as a business rule, with its category and description.
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface BusinessRuleMSG {
    String Category();

    String Description();
}
