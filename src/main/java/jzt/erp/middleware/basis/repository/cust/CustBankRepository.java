/*
 * Lists the bank records of one customer within a branch by exact branch and customer id, giving
 * an empty list when none match.
 */
package jzt.erp.middleware.basis.repository.cust;

import java.util.List;

import jzt.erp.middleware.basis.contracts.entity.cust.CustBankInfo;

import org.springframework.data.jpa.repository.JpaRepository;

public interface CustBankRepository extends JpaRepository<CustBankInfo, Long> {

    List<CustBankInfo> findAllByBranchIdAndCustId(String branchId, String custId);
}
