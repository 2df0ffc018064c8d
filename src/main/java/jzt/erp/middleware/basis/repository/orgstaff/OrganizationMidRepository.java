/*
 * Looks up organization records by name, id or branch flag, each query also filtered on
 * deleteFlag.
 */
package jzt.erp.middleware.basis.repository.orgstaff;

import java.util.List;

import jzt.erp.middleware.basis.contracts.entity.orgstaff.OrganizationMidInfo;

import org.springframework.data.jpa.repository.JpaRepository;

public interface OrganizationMidRepository extends JpaRepository<OrganizationMidInfo, Long> {

    OrganizationMidInfo findByOrgNameAndIsBranchAndDeleteFlag(String orgName, Integer isBranch, Integer deleteFlag);

    /**
     * Matches only rows with a non-null branchId; the result is null when none match, and an
     * exception when several share the name.
     */
    OrganizationMidInfo findByOrgNameAndDeleteFlagAndBranchIdIsNotNull(String orgName, Integer deleteFlag);

    OrganizationMidInfo findByOrgIdAndDeleteFlag(String orgId, Integer deleteFlag);

    List<OrganizationMidInfo> findAllByIsBranchAndDeleteFlag(Integer isBranch, Integer deleteFlag);
}
