/*
 * Looks up business rules by rule number, returning one match, or null when none exists.
 */
package jzt.erp.middleware.basis.repository.business;

import jzt.erp.middleware.basis.contracts.entity.business.BusinessRule;

import org.springframework.data.jpa.repository.JpaRepository;

public interface BusinessRuleRepository extends JpaRepository<BusinessRule, Long> {

    BusinessRule findFirstByRuleNo(String ruleNo);
}
