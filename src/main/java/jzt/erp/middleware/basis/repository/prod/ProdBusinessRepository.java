/*
 * Fetches the single business record for a product in a branch with the given deleteFlag, or null;
 * several matches throw.
 */
package jzt.erp.middleware.basis.repository.prod;

import jzt.erp.middleware.basis.contracts.entity.prod.ProdBusiness_Info;

import org.springframework.data.jpa.repository.JpaRepository;

public interface ProdBusinessRepository extends JpaRepository<ProdBusiness_Info, Long> {

    ProdBusiness_Info findByProdIdAndBranchIdAndDeleteFlag(String prodId, String branchId, Integer deleteFlag);
}
