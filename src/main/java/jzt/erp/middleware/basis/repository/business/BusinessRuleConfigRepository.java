/*
 * Reads branch-level business rule configuration through Spring Data JPA, as a whole entity by
 * branch or as a small map by primary key.
 */
package jzt.erp.middleware.basis.repository.business;

import java.util.Map;

import jzt.erp.middleware.basis.contracts.entity.business.BusinessRuleConfig;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

public interface BusinessRuleConfigRepository extends JpaRepository<BusinessRuleConfig, Long> {

    /**
     * Returns one matching row, or null when the branch has none.
     */
    BusinessRuleConfig findFirstByBranchId(String branchId);

    /**
     * Projects the row into a map keyed pk, branchId and branchName; the result is null when no
     * row has that pk.
     */
    @Query("select new map(c.pk as pk, c.branchId as branchId, c.branchName as branchName)"
            + " from BusinessRuleConfig c where c.pk = :pk")
    Map<String, Object> GetBusinessRuleConfigByPk(@Param("pk") long pk);
}
