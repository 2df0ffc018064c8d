/*
 * Fetches the single qualification record for a branch and customer, or null if absent; duplicate
 * rows cause an exception.
 */
package jzt.erp.middleware.basis.repository.cust;

import jzt.erp.middleware.basis.contracts.entity.cust.CustQualificationInfo;

import org.springframework.data.jpa.repository.JpaRepository;

public interface CustQualityRepository extends JpaRepository<CustQualificationInfo, Long> {

    CustQualificationInfo findByBranchIdAndCustId(String branchId, String custId);
}
