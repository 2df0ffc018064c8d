/*
 * Reads product quality records for one product, for a list of product ids, or by serial number,
 * each filtered on branch and deleteFlag.
 */
package jzt.erp.middleware.basis.repository.prod;

import java.util.List;

import jzt.erp.middleware.basis.contracts.entity.prod.ProdQuality_Info;

import org.springframework.data.jpa.repository.JpaRepository;

public interface ProdQualityRepository extends JpaRepository<ProdQuality_Info, Long> {

    /**
     * Null when absent, and an exception when several rows match all three values.
     */
    ProdQuality_Info findByProdIdAndBranchIdAndDeleteFlag(String prodId, String branchId, Integer deleteFlag);

    /**
     * Returns every matching row in the branch; ids with no record are simply absent from the
     * list.
     */
    List<ProdQuality_Info> findByBranchIdAndDeleteFlagAndProdIdIn(String branchId, Integer deleteFlag, List<String> prodIds);

    List<ProdQuality_Info> findByBranchIdAndSerialNoAndDeleteFlag(String branchId, String serialNo, Integer deleteFlag);
}
