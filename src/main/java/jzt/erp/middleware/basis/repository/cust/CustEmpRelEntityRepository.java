/*
 * Reads customer–employee relation records scoped by branch, customer, ouId and usageId, either
 * all of them or one for a given business type code.
 */
package jzt.erp.middleware.basis.repository.cust;

import java.util.List;

import jzt.erp.middleware.basis.contracts.entity.cust.CustEmpRelEntity;

import org.springframework.data.jpa.repository.JpaRepository;

public interface CustEmpRelEntityRepository extends JpaRepository<CustEmpRelEntity, Long> {

    List<CustEmpRelEntity> findAllByBranchIdAndCustIdAndOuIdAndUsageId(String branchId, String custId, String ouId, String usageId);

    /**
     * Uses findFirst, so it returns one row when several share the type code, and null when none
     * do.
     */
    CustEmpRelEntity findFirstByBranchIdAndCustIdAndOuIdAndUsageIdAndBusinesTypeCode(String branchId, String custId, String ouId, String usageId, String businesTypeCode);
}
