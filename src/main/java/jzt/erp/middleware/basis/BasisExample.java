/*
 * Runs the service once from a main method. It starts the Spring context and stores a branch
 * organization, a staff-organization link and a staff member through the basis services. It reads
 * the staff's organization back through the mid service, then initialises the business rules and
 * prints branch B01's rule config as JSON.
 */
package jzt.erp.middleware.basis;

import com.alibaba.fastjson.JSON;

import jzt.erp.middleware.basis.biz.service.business.MidBusinessRuleServiceImpl;
import jzt.erp.middleware.basis.contracts.entity.orgstaff.OrgStaffInfo;
import jzt.erp.middleware.basis.contracts.entity.orgstaff.OrganizationInfo;
import jzt.erp.middleware.basis.contracts.entity.orgstaff.StaffInfo;
import jzt.erp.middleware.basis.contracts.service.business.MidBusinessRuleService;
import jzt.erp.middleware.basis.contracts.service.orgstaff.OrganizationBasisService;
import jzt.erp.middleware.basis.contracts.service.orgstaff.OrganizationMidService;
import jzt.erp.middleware.basis.contracts.service.orgstaff.StaffBasisService;

import org.springframework.boot.SpringApplication;
import org.springframework.context.ConfigurableApplicationContext;

/**
 * A caller's part: a branch organization, a staff member linked to it, the business rules
 * initialised for every branch, and that branch's rule config read back.
 */
public class BasisExample {

    public static void main(String[] args) throws Exception {
        // Try-with-resources closes the context once the last print has run or any call has
        // thrown.
        try (ConfigurableApplicationContext context = SpringApplication.run(BasisApplication.class, args)) {
            OrganizationInfo branch = new OrganizationInfo();
            branch.setOrgId("ORG-01");
            branch.setBranchId("B01");
            branch.setOrgName("Branch 01");
            branch.setIsBranch(1);
            branch.setDeleteFlag(0);
            // The returned entity replaces the local one, so the print shows what the service
            // handed back rather than the unsaved object.
            branch = context.getBean(OrganizationBasisService.class).saveOrg(branch);
            System.out.println("organization: " + branch);

            // The link is stored before the staff member, so it already exists when saveStaff and
            // getOrgByStaffid run for S001.
            OrgStaffInfo link = new OrgStaffInfo();
            link.setOrgId("ORG-01");
            link.setBranchId("ORG-01");
            link.setStaffId("S001");
            link.setDeleteFlag(0);
            context.getBean(OrganizationBasisService.class).saveOrgStaff(link, false);
            StaffInfo staff = new StaffInfo();
            staff.setStaffId("S001");
            staff.setStaffNo("0001");
            staff.setDeleteFlag(0);
            staff = context.getBean(StaffBasisService.class).saveStaff(staff);
            System.out.println("staff, branch taken from its link: " + staff);
            System.out.println("organization of the staff: " + context.getBean(OrganizationMidService.class).getOrgByStaffid("S001"));

            // Only the number of rules returned is printed; the bean is fetched by its
            // implementation class.
            System.out.println("business rules: " + context.getBean(MidBusinessRuleServiceImpl.class).InitBusinessRuleData().size());
            // B01 is the branchId set on the organization above, not its orgId ORG-01.
            System.out.println("BusyRuleConfig of B01: " + JSON.toJSONString(context.getBean(MidBusinessRuleService.class).GetBusyRuleConfig("B01")));
        }
    }
}
