/*
 * Declares saving an enquiry, which returns an int, and updating one, optionally closing it.
 */
package com.talrotia.bhardwaj.dao.enquiry;

import com.talrotia.bhardwaj.model.enquiry.EnquiryRecord;

public interface EnquiryRecordDao {
  int save(EnquiryRecord enquiryRecord) throws Exception;
  void update(EnquiryRecord enquiryRecord, boolean closeEnquiry) throws Exception;
}
