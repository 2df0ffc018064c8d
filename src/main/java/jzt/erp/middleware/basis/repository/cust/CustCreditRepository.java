/*
 * Fetches the single credit record for a branch and customer, or null if absent; duplicate rows
 * cause an exception.
 */
package jzt.erp.middleware.basis.repository.cust;

import jzt.erp.middleware.basis.contracts.entity.cust.CustCreditInfo;

import org.springframework.data.jpa.repository.JpaRepository;

public interface CustCreditRepository extends JpaRepository<CustCreditInfo, Long> {

    CustCreditInfo findByBranchIdAndCustId(String branchId, String custId);
}
