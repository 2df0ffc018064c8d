/*
 * Reads and writes the new staff records and reads the older staff records, with each call going
 * to a Spring Data repository. Person ids are queried in chunks and the results merged, and the
 * latest modify time gets a fallback when the repository yields none. Staff found by HR staff id
 * have their org-staff links loaded one staff at a time before the list is returned.
 */
package jzt.erp.middleware.basis.biz.service.neworgstaff;

import com.jzt.wotu.DateUtils;
import com.jzt.wotu.opentracing.WotuTrace;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jzt.erp.middleware.basis.contracts.entity.neworgstaff.NewStaffInfo;
import jzt.erp.middleware.basis.contracts.entity.orgstaff.StaffInfo;
import jzt.erp.middleware.basis.contracts.service.neworgstaff.NewStaffBasisService;
import jzt.erp.middleware.basis.repository.neworgstaff.NewStaffRepository;
import jzt.erp.middleware.basis.repository.orgstaff.OrgStaffRepository;
import jzt.erp.middleware.basis.repository.orgstaff.StaffRepository;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@WotuTrace
public class NewStaffBasisServiceImpl implements NewStaffBasisService {

    private static final Logger log = LoggerFactory.getLogger(NewStaffBasisServiceImpl.class);

    @Autowired
    private NewStaffRepository newStaffRepository;

    @Autowired
    private StaffRepository staffRepository;

    @Autowired
    private OrgStaffRepository orgStaffRepository;

    @Override
    public NewStaffInfo saveStaff(NewStaffInfo info) {
        return newStaffRepository.saveAndFlush(info);
    }

    @Override
    public NewStaffInfo GetNewStaffByDeptId(String deptId) {
        return newStaffRepository.findByDeptIdAndDeleteFlag(deptId,0);
    }

    @Override
    public List<NewStaffInfo> GetNewStaffByPersonId(List<String> personIdList) {
        List<String> personIdsList = new ArrayList<>();
        List<NewStaffInfo> newStaffInfoList = new ArrayList<>();
        // query in batches of 998 ids
        for (String deptId : personIdList) {
            personIdsList.add(deptId);
            // Example: 1,000 ids give one query of 998 here and a tail query of 2 below, with
            // results appended in chunk order.
            if (personIdsList.size() == 998) {
                List<NewStaffInfo> newStaffInfoList1 = newStaffRepository.findAllByPersonIdIn(personIdsList);
                newStaffInfoList.addAll(newStaffInfoList1);
                personIdsList.clear();
            }
        }
        // Sends the leftover chunk; an empty input list reaches neither query and returns an empty
        // list.
        if (personIdsList.size() > 0) {
            List<NewStaffInfo> newStaffInfoList1 = newStaffRepository.findAllByPersonIdIn(personIdsList);
            newStaffInfoList.addAll(newStaffInfoList1);
        }
        return newStaffInfoList;
    }

    @Override
    public List<NewStaffInfo> GetNewStaffByCompanyId(String companyId) {
        return newStaffRepository.findAllByCompanyIdOrderByLastModifyTimeAsc(companyId);
    }

    @Override
    public List<NewStaffInfo> saveStaff(List<NewStaffInfo> newStaffInfoList) {
        // Unlike the single-record save, saveAll does not flush immediately.
        return newStaffRepository.saveAll(newStaffInfoList);
    }

    @Override
    public Date GetMaxLastmodifytime() {
        Date maxLastmodifytime = newStaffRepository.GetMaxLastmodifytime();
        // Falls back to a fixed early timestamp when the repository yields null, the same fallback
        // the organization service uses.
        if(maxLastmodifytime == null){
            maxLastmodifytime = DateUtils.fromDateTime("1971-01-01 00:00:01");
        }
        return maxLastmodifytime;
    }

    @Override
    public List<StaffInfo> GetStaffInfoByHrStaffId(String hrStaffId) {
        List<StaffInfo> staffInfoList = staffRepository.findByHrStaffId(hrStaffId);
        if(!staffInfoList.isEmpty()){
            // Each returned staff costs one extra query for its org-staff links by staffId, so n
            // staff take n+1 queries in all.
            for (StaffInfo staffInfo : staffInfoList) {
                staffInfo.setOrgStaffCollection(orgStaffRepository.findAllByStaffId(staffInfo.getStaffId()));
            }
        }
        return staffInfoList;
    }
}
