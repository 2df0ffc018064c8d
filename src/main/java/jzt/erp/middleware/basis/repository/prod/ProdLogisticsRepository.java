/*
 * Fetches the single logistics record for a product in a branch with the given deleteFlag, or
 * null; several matches throw.
 */
package jzt.erp.middleware.basis.repository.prod;

import jzt.erp.middleware.basis.contracts.entity.prod.ProdLogistics_Info;

import org.springframework.data.jpa.repository.JpaRepository;

public interface ProdLogisticsRepository extends JpaRepository<ProdLogistics_Info, Long> {

    ProdLogistics_Info findByProdIdAndBranchIdAndDeleteFlag(String prodId, String branchId, Integer deleteFlag);
}
