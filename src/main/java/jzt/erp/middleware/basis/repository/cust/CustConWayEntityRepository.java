/*
 * Lists contact-way records for a customer identified by branch, customer id, ouId and usageId
 * together. An empty list means no row matched all four.
 */
package jzt.erp.middleware.basis.repository.cust;

import java.util.List;

import jzt.erp.middleware.basis.contracts.entity.cust.CustConWayEntity;

import org.springframework.data.jpa.repository.JpaRepository;

public interface CustConWayEntityRepository extends JpaRepository<CustConWayEntity, Long> {

    List<CustConWayEntity> findAllByBranchIdAndCustIdAndOuIdAndUsageId(String branchId, String custId, String ouId, String usageId);
}
