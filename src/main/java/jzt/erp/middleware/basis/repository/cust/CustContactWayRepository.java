/*
 * Lists a customer's contact-way records within one branch by exact branch and customer id,
 * returning an empty list when none match.
 */
package jzt.erp.middleware.basis.repository.cust;

import java.util.List;

import jzt.erp.middleware.basis.contracts.entity.cust.CustContactWayInfo;

import org.springframework.data.jpa.repository.JpaRepository;

public interface CustContactWayRepository extends JpaRepository<CustContactWayInfo, Long> {

    List<CustContactWayInfo> findAllByBranchIdAndCustId(String branchId, String custId);
}
