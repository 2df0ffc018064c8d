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
public class BranchIdCustId {
    private String branchId;
    private String custId;
}
