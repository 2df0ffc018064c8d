/*
 * Queries shared product records by branch, product ids or numbers, and pages active rows.
 * Specification filters are also available through JpaSpecificationExecutor.
 */
package jzt.erp.middleware.basis.repository.prod;

import java.util.List;

import jzt.erp.middleware.basis.contracts.entity.prod.CommonProdInfo;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;

public interface CommonProdRepository extends JpaRepository<CommonProdInfo, Long>, JpaSpecificationExecutor<CommonProdInfo> {

    List<CommonProdInfo> findAllByBranchIdAndProdIdIn(String branchId, List<String> prodIds);

    /**
     * Pages across all branches; only deleteFlag and isActive narrow the result.
     */
    Page<CommonProdInfo> findAllByDeleteFlagAndIsActive(Integer deleteFlag, String isActive, Pageable pageable);

    Page<CommonProdInfo> findAllByBranchIdAndDeleteFlagAndIsActive(String branchId, Integer deleteFlag, String isActive, Pageable pageable);

    /**
     * Despite its name, prodNo is a prefix match here, so 12 also returns 123 and 1299.
     */
    List<CommonProdInfo> findAllByBranchIdAndProdNoStartingWithAndDeleteFlagAndIsActiveAndProdState(String branchId, String prodNo, Integer deleteFlag, String isActive, Integer prodState);

    /**
     * Returns one row whose prodNo starts with the value, or null when none does.
     */
    CommonProdInfo findFirstByBranchIdAndProdNoStartingWithAndDeleteFlag(String branchId, String prodNo, Integer deleteFlag);

    List<CommonProdInfo> findAllByBranchIdAndProdNoAndDeleteFlagAndIsActive(String branchId, String prodNo, Integer deleteFlag, String isActive);

    /**
     * Exact match on the listed product numbers, with every other filter required to match too.
     */
    List<CommonProdInfo> findAllByBranchIdAndProdNoInAndDeleteFlagAndIsActiveAndProdState(String branchId, List<String> prodNos, Integer deleteFlag, String isActive, Integer prodState);
}
