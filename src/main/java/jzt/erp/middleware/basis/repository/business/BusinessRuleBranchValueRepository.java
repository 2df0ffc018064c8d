/*
 * Spring Data JPA repository for BusinessRuleBranchValue rows, found by rule number, by config fk,
 * or by branch through a join to BusinessRuleConfig.
 */
package jzt.erp.middleware.basis.repository.business;

import java.util.List;

import jzt.erp.middleware.basis.contracts.entity.business.BusinessRuleBranchValue;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

public interface BusinessRuleBranchValueRepository extends JpaRepository<BusinessRuleBranchValue, Long> {

    List<BusinessRuleBranchValue> findAllByRuleNoIgnoreCase(String ruleNo);

    /**
     * Returns the first match, or null when none match.
     */
    BusinessRuleBranchValue findFirstByFkAndRuleNoIgnoreCase(Long fk, String ruleNo);

    List<BusinessRuleBranchValue> findAllByFk(Long fk);

    /**
     * The JPQL join requires v.fk to equal c.pk and c.branchId to match, and upper() on both sides
     * makes the ruleNo match case-insensitive. Because the return type is a single entity, more
     * than one match makes Spring Data throw IncorrectResultSizeDataAccessException.
     */
    @Query("select v from BusinessRuleBranchValue v, BusinessRuleConfig c"
            + " where v.fk = c.pk and c.branchId = :branchId and upper(v.ruleNo) = upper(:ruleNo)")
    BusinessRuleBranchValue queryBusinessRuleBranchValueBySql(@Param("branchId") String branchId,
                                                              @Param("ruleNo") String ruleNo);
}
