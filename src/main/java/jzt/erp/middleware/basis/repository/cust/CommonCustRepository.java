/*
 * Queries shared customer records within a branch by customer ids, numbers or name. Dynamic
 * Specification filters are also available through JpaSpecificationExecutor.
 */
package jzt.erp.middleware.basis.repository.cust;

import java.util.List;

import jzt.erp.middleware.basis.contracts.entity.cust.CommonCustInfo;

import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;

public interface CommonCustRepository extends JpaRepository<CommonCustInfo, Long>, JpaSpecificationExecutor<CommonCustInfo> {

    /**
     * Returns every row in the branch whose custId is in the list; an empty list means no match.
     */
    List<CommonCustInfo> findAllByBranchIdAndCustIdIn(String branchId, List<String> custIds);

    List<CommonCustInfo> findAllByBranchIdAndOuIdAndUsageIdAndCustIdIn(String branchId, String ouId, String usageId, List<String> custIds);

    List<CommonCustInfo> findAllByBranchIdAndCustId(String branchId, String custId);

    /**
     * Single-result lookup: null when nothing matches, and an exception when several rows share
     * all four keys.
     */
    CommonCustInfo findByBranchIdAndCustIdAndOuIdAndUsageId(String branchId, String custId, String ouId, String usageId);

    CommonCustInfo findByBranchIdAndCustNoAndOuIdAndUsageId(String branchId, String custNo, String ouId, String usageId);

    /**
     * Keeps only rows whose deleteFlag and isActive equal the values passed in, alongside the
     * custNo list.
     */
    List<CommonCustInfo> findAllByBranchIdAndCustNoInAndDeleteFlagAndIsActive(String branchId, List<String> custNos, Integer deleteFlag, String isActive);

    List<CommonCustInfo> findAllByBranchIdAndCustNoInAndDeleteFlagAndIsActiveAndOuIdAndUsageId(String branchId, List<String> custNos, Integer deleteFlag, String isActive, String ouId, String usageId);

    /**
     * The Pageable limits and orders the name matches, so only one page comes back, as a plain
     * list.
     */
    List<CommonCustInfo> findAllByBranchIdAndCustName(String branchId, String custName, Pageable pageable);
}
