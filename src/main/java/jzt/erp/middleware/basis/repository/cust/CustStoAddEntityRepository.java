/*
 * Lists storage address records for a customer matched on branch, customer id, ouId and usageId
 * together. The list is empty when nothing matches all four.
 */
package jzt.erp.middleware.basis.repository.cust;

import java.util.List;

import jzt.erp.middleware.basis.contracts.entity.cust.CustStoAddEntity;

import org.springframework.data.jpa.repository.JpaRepository;

public interface CustStoAddEntityRepository extends JpaRepository<CustStoAddEntity, Long> {

    List<CustStoAddEntity> findAllByBranchIdAndCustIdAndOuIdAndUsageId(String branchId, String custId, String ouId, String usageId);
}
