/*
 * Lists one customer's fixture records within a branch by exact branch and customer id, returning
 * an empty list when none match.
 */
package jzt.erp.middleware.basis.repository.cust;

import java.util.List;

import jzt.erp.middleware.basis.contracts.entity.cust.CustFixtureInfo;

import org.springframework.data.jpa.repository.JpaRepository;

public interface CustFixtureRepository extends JpaRepository<CustFixtureInfo, Long> {

    List<CustFixtureInfo> findAllByBranchIdAndCustId(String branchId, String custId);
}
