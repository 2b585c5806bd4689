/*
 * Reads and writes the account settings kept in the USER_DETAILS table: the profile fields, the
 * logo image and a bcrypt password hash. Each method opens its own connection from DbUtility and
 * closes it through try-with-resources, so the methods share no state apart from the static
 * LoginView.password read by changePassword. None of the UPDATE statements has a WHERE clause, so
 * each write applies to every row of the table.
 */
package com.talrotia.bhardwaj.dao.settings;

import com.talrotia.bhardwaj.exceptions.DatabaseException;
import com.talrotia.bhardwaj.model.UserDetails;
import com.talrotia.bhardwaj.utility.DbUtility;
import com.talrotia.bhardwaj.view.LoginView;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.mindrot.jbcrypt.BCrypt;

public class UserDetailsDaoImpl implements UserDetailDao {

    /**
     * The query has no filter, and loadUserDetails reads only the first row it returns.
     */
    private static final String LOAD_USER_DETAILS = """
            SELECT USER_NAME,ADDRESS,LOGO,
                   VERSION,CREATED_ON,
                   EMAIL,MOBILE,CLIENT_ID,CREATED_ON
              FROM USER_DETAILS;
            """;

    private static final String UPDATE_USER_DETAILS = """
            UPDATE  USER_DETAILS SET  ADDRESS =?, MOBILE=?, EMAIL=?;
            """;

    private static final String UPDATE_USER_LOGO = """
            UPDATE  USER_DETAILS SET  LOGO=?;
            """;

    private static final String UPDATE_NEW_PASSWORD = "UPDATE USER_DETAILS SET PASSWORD =?";


    @Override
    public UserDetails loadUserDetails() throws DatabaseException {
        // This stays null, and null is returned, when the table has no rows.
        UserDetails userDetails = null;
        try (Connection con = DbUtility.getConnection();
             Statement statement = con.createStatement();
             ResultSet resultSet = statement.executeQuery(LOAD_USER_DETAILS)){
            if(resultSet.next()){
                userDetails = new UserDetails.Builder()
                        .userName(resultSet.getString("USER_NAME"))
                        .address(resultSet.getString("ADDRESS"))
                        .email(resultSet.getString("EMAIL"))
                        .logo(resultSet.getBinaryStream("LOGO"))
                        .clientId(resultSet.getString("CLIENT_ID"))
                        .createdOn(resultSet.getString("CREATED_ON"))
                        .mobileNo(resultSet.getString("MOBILE"))
                        .build();
            }
            return  userDetails;
        } catch (SQLException e) {
            // The SQLException is kept as the cause here, while the other methods in this class
            // pass on only its message inside a RuntimeException.
            throw new DatabaseException(e.getMessage(),e);
        }
    }

    @Override
    public void updateUserDetails(UserDetails userDetails) throws Exception {
        // Binds address, mobile and email, in that order, to the three placeholders and leaves
        // every other column unchanged.
        String sql = """
            UPDATE  USER_DETAILS SET  ADDRESS =?, MOBILE=?, EMAIL=?;
            """;
        try (Connection conn = DbUtility.getConnection()) {
            try(PreparedStatement ps =conn.prepareStatement(sql)){
                ps.setString(1, userDetails.address());
                ps.setString(2, userDetails.mobileNo());
                ps.setString(3, userDetails.email());
                ps.executeUpdate();
            }catch (Exception e) {
                throw new RuntimeException(e.getMessage());
            }
        }
    }

    @Override
    public void changePassword(String oldPassword, String newPassword) throws Exception {
        // The old password is checked by plain string equality against LoginView.password, not
        // against the stored hash. A null LoginView.password gives the mismatch error, while a
        // null oldPassword throws NullPointerException.
        if(oldPassword.equals(LoginView.password)) {
            try (Connection conn = DbUtility.getConnection()) {
                try(PreparedStatement ps = conn.prepareStatement(UPDATE_NEW_PASSWORD)){
                    // gensalt makes a fresh random salt on each call, so the same new password is
                    // stored as a different hash each time.
                    ps.setString(1, BCrypt.hashpw(newPassword,BCrypt.gensalt()));
                    ps.executeUpdate();
                }catch (Exception e) {
                    throw new RuntimeException(e.getMessage());
                }
            }
        }else {
            throw new RuntimeException("Old password does not match");
        }
    }

    @Override
    public void changeLogo(String imagePath) throws Exception {
        try (Connection conn = DbUtility.getConnection();
            PreparedStatement ps = conn.prepareStatement(UPDATE_USER_LOGO)) {
            // The literal "-" marks that no logo was chosen. Any other value is opened as a file
            // path, and a missing file ends up as a RuntimeException.
            if (!"-".equals(imagePath)) {
                File file = new File(imagePath);
                FileInputStream fis = new FileInputStream(file);
                ps.setBinaryStream(1, fis, (int) file.length());
            } else {
                // No logo chosen: store an empty image
                ps.setBinaryStream(1, new ByteArrayInputStream(new byte[0]), 0);
            }
            ps.executeUpdate();
        } catch (Exception e) {
            throw new       RuntimeException(e.getMessage());
        }
    }
}
