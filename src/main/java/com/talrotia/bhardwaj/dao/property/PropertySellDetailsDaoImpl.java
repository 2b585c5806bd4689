/*
 * Records a property sale as one transaction: it inserts a SOLD status row for the property, links
 * the new sale row to that row's generated key, moves the property to the buyer at the sale price,
 * and inserts a second status row carrying the caller's status. Nothing is committed until all
 * four statements succeed. A failure at any nesting level rolls back and rethrows as a
 * RuntimeException holding only the original message.
 */
package com.talrotia.bhardwaj.dao.property;

import com.talrotia.bhardwaj.model.property.PropertySellDetails;
import com.talrotia.bhardwaj.model.property.PropertyStatus;
import com.talrotia.bhardwaj.utility.AppUtility;
import com.talrotia.bhardwaj.utility.DbUtility;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Statement;

public class PropertySellDetailsDaoImpl implements PropertySellDetailsDao {

    private static final String SAVE_RECORD = """
            INSERT INTO PROPERTY_SELL_DETAILS (CONTRACT_DATE, PRICE, FK_BUYER_ID, FK_SELLER_ID,
                                          FK_SELL_BY_CONTACT_ID,BROKERAGE,
                                          CREATED_ON, PROPERTY_SELL_BY,FK_PROPERTY_STATUS_ID
                                      )
                                      VALUES (?,?,?,?,?,?,?,?,?);
            """;

    private static final String INSERT_STATUS = "INSERT INTO PROPERTY_STATUS ( PROPERTY_STATUS,  FK_PROPERTY_ID,CREATED_ON) VALUES (?,?,?)";

    private static final String UPDATE_PROPERTY_OWNER_AND_PRICE = "UPDATE PROPERTY_RECORDS SET FK_CONTACT_ID=? , PRICE=? WHERE PROPERTY_ID=? ";

    @Override
    public void saveRecord(PropertySellDetails propertySaleDetails) throws Exception {
        try (Connection con = DbUtility.getConnection()) {
            // Auto-commit is off so the four statements commit together at the single commit
            // below; without this, a failure midway would leave a SOLD status with no sale row, or
            // an unchanged owner.
            con.setAutoCommit(false);

            try (PreparedStatement psStatus = con.prepareStatement(INSERT_STATUS, Statement.RETURN_GENERATED_KEYS)) {
                // The status column stores the enum's ordinal, so reordering the PropertyStatus
                // constants changes what this value means in existing rows.
                psStatus.setInt(1, PropertyStatus.SOLD.ordinal());
                psStatus.setInt(2, propertySaleDetails.propertyId());
                psStatus.setString(3, propertySaleDetails.date());

                psStatus.executeUpdate();
                // The key of the SOLD status row becomes FK_PROPERTY_STATUS_ID of the sale row
                // (parameter 9), which is why this insert must run before the sale insert.
                Integer statusId = psStatus.getGeneratedKeys().getInt(1);

                try (PreparedStatement ps = con.prepareStatement(SAVE_RECORD)) {
                    ps.setString(1, propertySaleDetails.date());
                    ps.setInt(2, propertySaleDetails.amount());
                    ps.setInt(3, propertySaleDetails.buyerContactId());
                    ps.setInt(4, propertySaleDetails.sellerContactId());
                    ps.setInt(5, propertySaleDetails.saleByContactId());
                    ps.setInt(6, propertySaleDetails.brokerage());
                    // CONTRACT_DATE takes the sale date from the record, while CREATED_ON is the
                    // current date at save time.
                    ps.setString(7, AppUtility.getCurrentDateInString());
                    ps.setInt(8, propertySaleDetails.saleBy());
                    ps.setInt(9, statusId);

                    ps.executeUpdate();

                    // Ownership passes to the buyer, and the property's recorded price becomes the
                    // sale amount.
                    try (PreparedStatement propStatus = con.prepareStatement(UPDATE_PROPERTY_OWNER_AND_PRICE)) {
                        propStatus.setInt(1, propertySaleDetails.buyerContactId());
                        propStatus.setInt(2, propertySaleDetails.amount());
                        propStatus.setInt(3, propertySaleDetails.propertyId());

                        propStatus.executeUpdate();
                    }

                    // A second status row, with no key requested back, records the caller-supplied
                    // status after the SOLD entry.
                    try (PreparedStatement psNewStatus = con.prepareStatement(INSERT_STATUS)) {
                        psNewStatus.setInt(1, propertySaleDetails.propertyStatus());
                        psNewStatus.setInt(2, propertySaleDetails.propertyId());
                        psNewStatus.setString(3, propertySaleDetails.date());

                        psNewStatus.executeUpdate();

                        con.commit();
                    } catch (Exception ex) {
                        con.rollback();
                        throw new RuntimeException(ex.getMessage());
                    }

                } catch (Exception e) {
                    con.rollback();
                    throw new RuntimeException(e.getMessage());
                }
            } catch (Exception ex) {
                con.rollback();
                throw new RuntimeException(ex.getMessage());
            }
        }
    }

}
