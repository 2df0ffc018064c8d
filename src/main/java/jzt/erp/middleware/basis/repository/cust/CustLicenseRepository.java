/*
 * Lists one customer's license records within a branch by exact branch and customer id, returning
 * an empty list when none match.
 */
package jzt.erp.middleware.basis.repository.cust;

import java.util.List;

import jzt.erp.middleware.basis.contracts.entity.cust.CustLicenseInfo;

import org.springframework.data.jpa.repository.JpaRepository;

public interface CustLicenseRepository extends JpaRepository<CustLicenseInfo, Long> {

    List<CustLicenseInfo> findAllByBranchIdAndCustId(String branchId, String custId);
}
