package jzt.erp.middleware.common.dto.cust;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Stand-in for the shared library's key combination DTO.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class BranchIdOuIdCustIdUsageId {
    private String branchId;
    private String ouId;
    private String custId;
    private String usageId;
}
