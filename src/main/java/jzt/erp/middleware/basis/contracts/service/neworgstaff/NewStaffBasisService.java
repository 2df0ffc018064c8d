/*
 * Contract for NewStaffInfo: single and list save, lookups by dept, person id list or company, one
 * latest-modification Date, and StaffInfo rows by HR staff id.
 */
package jzt.erp.middleware.basis.contracts.service.neworgstaff;

import java.util.Date;
import java.util.List;

import jzt.erp.middleware.basis.contracts.entity.neworgstaff.NewStaffInfo;
import jzt.erp.middleware.basis.contracts.entity.orgstaff.StaffInfo;

public interface NewStaffBasisService {

    NewStaffInfo saveStaff(NewStaffInfo info);

    NewStaffInfo GetNewStaffByDeptId(String deptId);

    List<NewStaffInfo> GetNewStaffByPersonId(List<String> personIdList);

    List<NewStaffInfo> GetNewStaffByCompanyId(String companyId);

    List<NewStaffInfo> saveStaff(List<NewStaffInfo> newStaffInfoList);

    Date GetMaxLastmodifytime();

    List<StaffInfo> GetStaffInfoByHrStaffId(String hrStaffId);
}
