/*
 * Lists fixture records for a customer matched on branch, customer id, ouId and usageId together.
 * The list is empty when nothing matches all four.
 */
package jzt.erp.middleware.basis.repository.cust;

import java.util.List;

import jzt.erp.middleware.basis.contracts.entity.cust.CustFixtureEntity;

import org.springframework.data.jpa.repository.JpaRepository;

public interface CustFixtureEntityRepository extends JpaRepository<CustFixtureEntity, Long> {

    List<CustFixtureEntity> findAllByBranchIdAndCustIdAndOuIdAndUsageId(String branchId, String custId, String ouId, String usageId);
}
