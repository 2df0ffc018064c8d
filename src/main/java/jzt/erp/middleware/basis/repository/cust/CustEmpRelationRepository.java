/*
 * Reads customer–employee relations by branch and customer. The findFirst variant narrows the
 * match to one business type code.
 */
package jzt.erp.middleware.basis.repository.cust;

import java.util.List;

import jzt.erp.middleware.basis.contracts.entity.cust.CustEmpRelationInfo;

import org.springframework.data.jpa.repository.JpaRepository;

public interface CustEmpRelationRepository extends JpaRepository<CustEmpRelationInfo, Long> {

    List<CustEmpRelationInfo> findAllByBranchIdAndCustId(String branchId, String custId);

    /**
     * Returns one row even if several match, or null when no relation has that type.
     */
    CustEmpRelationInfo findFirstByBranchIdAndCustIdAndBusinesTypeCode(String branchId, String custId, String businesTypeCode);
}
