/*
 * Lists a customer's bank records that match branch, customer id, ouId and usageId together. The
 * list is empty when no row matches all four.
 */
package jzt.erp.middleware.basis.repository.cust;

import java.util.List;

import jzt.erp.middleware.basis.contracts.entity.cust.CustBankEntity;

import org.springframework.data.jpa.repository.JpaRepository;

public interface CustBankEntityRepository extends JpaRepository<CustBankEntity, Long> {

    List<CustBankEntity> findAllByBranchIdAndCustIdAndOuIdAndUsageId(String branchId, String custId, String ouId, String usageId);
}
