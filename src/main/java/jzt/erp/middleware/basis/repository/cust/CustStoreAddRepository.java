/*
 * Lists one customer's store address records within a branch by exact branch and customer id,
 * giving an empty list when none match.
 */
package jzt.erp.middleware.basis.repository.cust;

import java.util.List;

import jzt.erp.middleware.basis.contracts.entity.cust.CustStoreAddInfo;

import org.springframework.data.jpa.repository.JpaRepository;

public interface CustStoreAddRepository extends JpaRepository<CustStoreAddInfo, Long> {

    List<CustStoreAddInfo> findAllByBranchIdAndCustId(String branchId, String custId);
}
