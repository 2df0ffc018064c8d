/*
 * Contract linking NewOrganizationInfo records with the older OrganizationInfo. It saves records
 * one at a time or as a list, and looks them up by dept id, company, unit type or name. It also
 * reads OrganizationInfo rows by dept id in several single and list forms. UpdateOrganizationTB
 * takes an OrganizationInfo and returns a NewOrganizationInfo.
 */
package jzt.erp.middleware.basis.contracts.service.neworgstaff;

import java.util.Date;
import java.util.List;

import jzt.erp.middleware.basis.contracts.entity.neworgstaff.NewOrganizationInfo;
import jzt.erp.middleware.basis.contracts.entity.orgstaff.OrganizationInfo;

public interface NewOrganizationBasisService {

    NewOrganizationInfo saveNewOrganization(NewOrganizationInfo info);

    /**
     * GetNewOrganizationByDeptId is overloaded: one id gives one record, and a list of ids gives a
     * list.
     */
    NewOrganizationInfo GetNewOrganizationByDeptId(String deptId);

    List<NewOrganizationInfo> GetNewOrganizationByDeptId(List<String> deptIdList);

    List<NewOrganizationInfo> GetNewOrganizationByCompanyId(String companyId);

    List<NewOrganizationInfo> saveNewOrganization(List<NewOrganizationInfo> infoList);

    List<NewOrganizationInfo> GetNewOrganizationListByUnitType(String unitTypeId);

    List<NewOrganizationInfo> GetNewOrganizationListByDeptName(String deptName);

    NewOrganizationInfo UpdateOrganizationTB(OrganizationInfo info);

    NewOrganizationInfo GetNewOrganizationByDeptNameAndUnitTypeId(NewOrganizationInfo info);

    /**
     * Returns a single Date, with no arguments to narrow it.
     */
    Date GetMaxLastmodifytime();

    OrganizationInfo GetOrganizationByDeptIdBranch(String deptId);

    List<OrganizationInfo> GetOrganizationListByDeptId(String deptId);

    OrganizationInfo GetOrganizationByDeptId(String deptId);

    List<OrganizationInfo> GetOrganizationZDAByDeptId(String deptId);

    OrganizationInfo GetOrganizationByDeptIdAll(String deptId);

    String GetOrganizationByMaxOrgLevel(String orgLevel, Integer orgLevelLenth);
}
