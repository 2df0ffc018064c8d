/*
 * Reads and writes the new organization records and, for several lookups and one update, the older
 * organization records, with each call going to a Spring Data repository. The list lookup by
 * deptId cuts large id lists into chunks before querying and merges the results.
 * UpdateOrganizationTB is the one method that changes both stores: it sets the isTB flag on a new
 * record and copies it to the matching older record. Several older-record lookups differ only in
 * their filters on deleteFlag or isBranch.
 */
package jzt.erp.middleware.basis.biz.service.neworgstaff;

import com.jzt.wotu.DateUtils;
import com.jzt.wotu.opentracing.WotuTrace;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jzt.erp.middleware.basis.contracts.entity.neworgstaff.NewOrganizationInfo;
import jzt.erp.middleware.basis.contracts.entity.orgstaff.OrganizationInfo;
import jzt.erp.middleware.basis.contracts.service.neworgstaff.NewOrganizationBasisService;
import jzt.erp.middleware.basis.repository.neworgstaff.NewOrganizationRepository;
import jzt.erp.middleware.basis.repository.orgstaff.OrganizationRepository;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@WotuTrace
public class NewOrganizationBasisServiceImpl implements NewOrganizationBasisService{

    private static final Logger log = LoggerFactory.getLogger(NewOrganizationBasisServiceImpl.class);

    @Autowired
    private NewOrganizationRepository newOrganizationRepository;

    @Autowired
    private OrganizationRepository OrganizationRepository;

    @Override
    public NewOrganizationInfo saveNewOrganization(NewOrganizationInfo info) {
        return newOrganizationRepository.saveAndFlush(info);
    }

    @Override
    public NewOrganizationInfo GetNewOrganizationByDeptId(String deptId) {
        return newOrganizationRepository.findByDeptId(deptId);
    }

    @Override
    public List<NewOrganizationInfo> GetNewOrganizationByDeptId(List<String> deptIdList) {
        // Holds the current chunk; it is cleared after each full query and then reused.
        List<String> deptIdsList = new ArrayList<>();
        List<NewOrganizationInfo> newOrganizationInfoList = new ArrayList<>();
        // query in batches of 998 ids
        for (String deptId : deptIdList) {
            deptIdsList.add(deptId);
            // Example: 2,000 ids give queries of 998 and 998 here, then 4 ids in the tail call
            // below, with results appended in that order. An id repeated in two different chunks
            // can bring its record back twice.
            if (deptIdsList.size() == 998) {
                List<NewOrganizationInfo> newOrganizationInfoList1 = newOrganizationRepository.findAllByDeptIdIn(deptIdsList);
                newOrganizationInfoList.addAll(newOrganizationInfoList1);
                deptIdsList.clear();
            }
        }
        // Sends the partial last chunk; without it, ids after the last multiple of 998 would be
        // dropped. An empty input reaches no query and returns an empty list.
        if (deptIdsList.size() > 0) {
            List<NewOrganizationInfo> newOrganizationInfoList1 = newOrganizationRepository.findAllByDeptIdIn(deptIdsList);
            newOrganizationInfoList.addAll(newOrganizationInfoList1);
        }
        return newOrganizationInfoList;
    }
    @Override
    public List<NewOrganizationInfo> GetNewOrganizationByCompanyId(String companyId) {
        return newOrganizationRepository.findAllByCompanyIdOrderByLastModifyTimeAsc(companyId);
    }
    @Override
    public List<NewOrganizationInfo> saveNewOrganization(List<NewOrganizationInfo> infoList) {
        // saveAll, unlike the single-record save, does not flush, so the rows are written when the
        // persistence context next flushes.
        return newOrganizationRepository.saveAll(infoList);
    }

    @Override
    public List<NewOrganizationInfo> GetNewOrganizationListByUnitType(String unitTypeId) {
        return newOrganizationRepository.findAllByUnitTypeId(unitTypeId);
    }

    @Override
    public List<NewOrganizationInfo> GetNewOrganizationListByDeptName(String deptName) {
        return newOrganizationRepository.findAllByDeptName(deptName);
    }

    @Override
    public NewOrganizationInfo UpdateOrganizationTB(OrganizationInfo info) {
        // The new record is found by the given record's pk together with unit type "001"; when
        // none matches, nothing is changed in either store and null is returned.
        NewOrganizationInfo newOrganizationInfo = newOrganizationRepository.findByPkAndUnitTypeId(info.getPk(), "001");
        if(newOrganizationInfo == null ){
            return null;
        }else{
            newOrganizationInfo.setIsTB(info.getIsTB());
            NewOrganizationInfo newOrganInfo = newOrganizationRepository.saveAndFlush(newOrganizationInfo);
            // The older record is matched on the saved record's deptId with isBranch 1; when none
            // exists, only the new record is updated.
            OrganizationInfo organInfo = OrganizationRepository.findByDeptIdAndIsBranch(newOrganInfo.getDeptId(), 1);
            if(organInfo != null ){
                organInfo.setIsTB(info.getIsTB());
                OrganizationRepository.saveAndFlush(organInfo);
            }
        }
        return  newOrganizationInfo ;
    }

    @Override
    public NewOrganizationInfo GetNewOrganizationByDeptNameAndUnitTypeId(NewOrganizationInfo info) {
        // Accepts either the caller's own unit type or "007", and only records with isTB 1; the
        // repository returns a single match.
        List<String> unitTypeList = new ArrayList<>();
        unitTypeList.add(info.getUnitTypeId());
        unitTypeList.add("007");
        return newOrganizationRepository.findByDeptNameAndUnitTypeIdInAndIsTB(info.getDeptName(),unitTypeList,1);
    }

    @Override
    public Date GetMaxLastmodifytime() {
        Date maxLastmodifytime = newOrganizationRepository.GetMaxLastmodifytime();
        // When the repository yields no maximum, a fixed early timestamp is returned, so callers
        // get a starting point instead of null.
        if(maxLastmodifytime == null){
            maxLastmodifytime = DateUtils.fromDateTime("1971-01-01 00:00:01");
        }
        return maxLastmodifytime;
    }

    @Override
    public OrganizationInfo GetOrganizationByDeptIdBranch(String deptId) {
        // isBranch 1 narrows the deptId match to the record flagged as a branch.
        OrganizationInfo organInfo = OrganizationRepository.findByDeptIdAndIsBranch(deptId, 1);
        return  organInfo ;
    }

    @Override
    public List<OrganizationInfo> GetOrganizationListByDeptId(String deptId) {
        List<OrganizationInfo> organInfoList = OrganizationRepository.findAllByDeptId(deptId);
        return  organInfoList ;
    }

    @Override
    public OrganizationInfo GetOrganizationByDeptId(String deptId) {
        // Only rows with deleteFlag 0 are considered; GetOrganizationByDeptIdAll below applies no
        // such filter.
        return  OrganizationRepository.findByDeptIdAndDeleteFlag(deptId,0) ;
    }

    @Override
    public List<OrganizationInfo> GetOrganizationZDAByDeptId(String deptId) {
        // List form of the same deleteFlag 0 filter, for a deptId that matches several rows.
        return  OrganizationRepository.findAllByDeptIdAndDeleteFlag(deptId,0) ;
    }

    @Override
    public OrganizationInfo GetOrganizationByDeptIdAll(String deptId) {
        return  OrganizationRepository.findByDeptId(deptId) ;
    }

    @Override
    public String GetOrganizationByMaxOrgLevel(String orgLevel, Integer orgLevelLenth) {
        String levelString = "";
        levelString = OrganizationRepository.GetOrganizationByMaxOrgLevel(orgLevel,orgLevelLenth);
        return  levelString ;
    }
}
