/*
 * Spring service over the organization and org-staff repositories that looks up organizations by
 * name, branch flags, primary key or staff member, and soft-deletes them. Deletion sets the delete
 * flag to 1 and stamps the modification time instead of removing the row. Lookups here treat flag
 * 0 as active.
 */
package jzt.erp.middleware.basis.biz.service.orgstaff;

import com.jzt.wotu.opentracing.WotuTrace;

import java.util.Date;
import java.util.List;
import java.util.Optional;

import jzt.erp.middleware.basis.contracts.entity.orgstaff.OrgStaffMidInfo;
import jzt.erp.middleware.basis.contracts.entity.orgstaff.OrganizationMidInfo;
import jzt.erp.middleware.basis.contracts.service.orgstaff.OrganizationMidService;
import jzt.erp.middleware.basis.repository.orgstaff.OrgStaffMidRepository;
import jzt.erp.middleware.basis.repository.orgstaff.OrganizationMidRepository;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cache.annotation.CacheEvict;
import org.springframework.stereotype.Service;

@Service
@WotuTrace
public class OrganizationMidServiceImpl implements OrganizationMidService {
    private static final Logger log = LoggerFactory.getLogger(OrganizationMidServiceImpl.class);

    @Autowired
    private OrganizationMidRepository organizationRepository;

    @Autowired
    private OrgStaffMidRepository orgStaffRepository;

    @Override
    public OrganizationMidInfo findByOrgNameAndIsBranchAndDeleteFlag(String orgname, Integer isbranch, Integer deleteflage) {
        return organizationRepository.findByOrgNameAndIsBranchAndDeleteFlag(orgname, isbranch, deleteflage);
    }

    @Override
    public OrganizationMidInfo findByOrgNameAndDeleteFlagAndBranchIDIsNotNull(String orgname, Integer deleteflage) {
        return organizationRepository.findByOrgNameAndDeleteFlagAndBranchIdIsNotNull(orgname, deleteflage);
    }

    /**
     * Unwraps the Optional and returns null, not an empty Optional, when no row has this key.
     */
    @Override
    public OrganizationMidInfo GetOrtganizationForPk(Long pk) {
        Optional<OrganizationMidInfo> infoOptional = organizationRepository.findById(pk);
        if (infoOptional.isPresent()) {
            return infoOptional.get();
        }
        return null;
    }

    /**
     * Clears the 'OrgBranchListMap' entry of the ERP:LOOKUP:Org cache so the cached branch list is
     * rebuilt. Because the method returns normally even for an unknown key, the entry is cleared
     * in that case too.
     */
    @CacheEvict(cacheNames = "ERP:LOOKUP:Org", key = "'OrgBranchListMap'")
    @Override
    public String DeleteOrtganizationForPk(Long pk) {
        Optional<OrganizationMidInfo> infoOptional = organizationRepository.findById(pk);
        if (infoOptional.isPresent()) {
            OrganizationMidInfo info = infoOptional.get();
            info.setDeleteFlag(1);
            info.setLastModifyTime(new Date());
            // saveAndFlush pushes the update to the database at once rather than waiting for the
            // end of the persistence context.
            organizationRepository.saveAndFlush(info);
        }
        // Returns "1" whether or not a row existed for the key.
        return "1";
    }

    @Override
    public List<OrganizationMidInfo> findAllByIsBranchAndDeleteFlag(Integer isBranch, Integer deleteFlag) {
        return organizationRepository.findAllByIsBranchAndDeleteFlag(isBranch, deleteFlag);
    }

    @Override
    public OrganizationMidInfo getOrgByStaffid(String staffid) {
        // Walks the staff member's active org links in repository order. The first link whose
        // organization exists with delete flag 0 wins. Links to deleted or missing organizations
        // are skipped, and null is returned when none match.
        for (OrgStaffMidInfo orgStaff : orgStaffRepository.findOrgStaffInfosByStaffIdAndDeleteFlag(staffid, 0)) {
            OrganizationMidInfo org = organizationRepository.findByOrgIdAndDeleteFlag(orgStaff.getOrgId(), 0);
            if (org != null) {
                return org;
            }
        }
        return null;
    }

}
