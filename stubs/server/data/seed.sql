-- Stand-in for the app's PHP backend store: the starting data of every BackendServer.
-- Logins: admin / admin123 (mobile 9000000001), vendor1 / vendor123 (9000000002),
-- kitchen1 / kitchen123 (9000000003). Card 2001 is issued to mobile 9000000010 with 500 on it.

INSERT INTO settings (name, val) VALUES
    ('card_option', '0'),
    ('min_recharge_amt', '100'),
    ('max_recharge_amt', '10000'),
    ('service_msg', 'Ordering is switched off for this stall.');

INSERT INTO modules (module_id, name, sort_order) VALUES
    (1, 'Issue Card', 1),
    (2, 'Recharge Card', 2),
    (3, 'Return Card', 3),
    (4, 'Replace Card', 4),
    (5, 'Lost / Damaged Card', 5),
    (6, 'Enroll Card', 6),
    (7, 'Card Types', 7),
    (8, 'Vendors', 8),
    (9, 'Stalls', 9),
    (10, 'Menu', 10),
    (11, 'Users', 11),
    (12, 'Receipts', 12),
    (13, 'Reports', 13),
    (14, 'Online Order', 14);

INSERT INTO vendors (vendor_id, firm_name, vendor_name, resi_address, contact_no, email_id, user_id) VALUES
    (1, 'Spice Corner Foods', 'Ravi Kumar', '12 Market Road', '9000000002', 'ravi@spicecorner.test', 1);

INSERT INTO stalls (stall_id, stall_name, stall_no, vendor_id, contact_no, gst_no, share_percent, user_id) VALUES
    (1, 'Spice Corner', 'S-01', 1, '9000000002', '27ABCDE1234F1Z5', '10', 1);

INSERT INTO kitchens (kitchen_id, kitchen_name, vendor_id, stall_id) VALUES
    (1, 'Spice Corner Kitchen', 1, 1);

INSERT INTO users (u_id, name, username, password, mobile, membertypeid, vendor_id, stall_id, kitchen_id, opening_amt, opening_date) VALUES
    (1, 'Admin', 'admin', 'admin123', '9000000001', 1, NULL, NULL, NULL, 0, CURRENT_DATE),
    (2, 'Ravi Kumar', 'vendor1', 'vendor123', '9000000002', 2, 1, 1, NULL, 0, NULL),
    (3, 'Kitchen One', 'kitchen1', 'kitchen123', '9000000003', 3, 1, 1, 1, 0, NULL);

INSERT INTO user_privileges (u_id, module_id) SELECT 1, module_id FROM modules;

INSERT INTO card_types (ct_id, card_type_name, min_amt, replacement_amt, security_amt) VALUES
    (1, 'Regular', 100, 50, 0),
    (2, 'Premium', 500, 100, 0);

INSERT INTO payment_modes (mode_id, name) VALUES
    (1, 'Cash'),
    (2, 'UPI'),
    (3, 'Card');

INSERT INTO menu_categories (cat_id, cat_name, vendor_id, stall_id) VALUES
    (1, 'South Indian', 1, 1);

INSERT INTO menu_groups (mg_id, mg_name, cat_id, vendor_id, stall_id) VALUES
    (1, 'Breakfast', 1, 1, 1);

INSERT INTO menu_items (m_id, m_name, m_desc, price, cgst, sgst, is_veg, mg_id, cat_id, vendor_id, stall_id) VALUES
    (1, 'Masala Dosa', 'Crisp dosa with potato filling', 60, '2.5', '2.5', 1, 1, 1, 1, 1),
    (2, 'Idli Sambar', 'Two idlis with sambar', 40, '2.5', '2.5', 1, 1, 1, 1, 1),
    (3, 'Filter Coffee', 'Hot filter coffee', 20, '2.5', '2.5', 1, 1, 1, 1, 1);

INSERT INTO enrolled_cards (ce_id, card_no, ct_id, is_issued, user_id) VALUES
    (1, '1001', 1, 0, 1),
    (2, '1002', 1, 0, 1),
    (3, '1003', 1, 0, 1),
    (4, '1004', 2, 0, 1),
    (5, '1005', 2, 0, 1),
    (6, '2001', 1, 1, 1);

-- Card 2001 was issued yesterday, so today's figures start at nothing.
INSERT INTO issued_cards (ic_id, ce_id, card_no, ct_id, customer_name, customer_mob, balance, security_amt, user_id, createdate) VALUES
    (1, 6, '2001', 1, 'Asha Rao', '9000000010', 500, 0, 1, LOCALTIMESTAMP - INTERVAL '1' DAY);

INSERT INTO receipts (receipt_id, voucher_no, voucher_date, ic_id, customer_name, mode_id, kind, particular, cr_amt, user_id) VALUES
    (1, 'RC-1', LOCALTIMESTAMP - INTERVAL '1' DAY, 1, 'Asha Rao', 1, 'issue', 'Card 2001 issued', 500, 1);

INSERT INTO card_ledger (entry_id, ic_id, t_date, kind, particular, cr_amt, balance, receipt_id, user_id) VALUES
    (1, 1, LOCALTIMESTAMP - INTERVAL '1' DAY, 'issue', 'Card issued', 500, 500, 1, 1);

INSERT INTO coupons (coupon_id, coupon_barcode, couponcard_no, discount_type, discount_value, min_order_amt, stall_id, valid_from, valid_to) VALUES
    (1, 'CPN20', 'CC-0001', 'flat', 20, 100, NULL, DATE '2020-01-01', DATE '2099-12-31');

INSERT INTO online_vendors (id, name) VALUES
    (1, 'Food Express Online'),
    (2, 'QuickBite Delivery');

-- Explicit ids above do not move the identity counters.
ALTER TABLE modules ALTER COLUMN module_id RESTART WITH 100;
ALTER TABLE vendors ALTER COLUMN vendor_id RESTART WITH 100;
ALTER TABLE stalls ALTER COLUMN stall_id RESTART WITH 100;
ALTER TABLE kitchens ALTER COLUMN kitchen_id RESTART WITH 100;
ALTER TABLE users ALTER COLUMN u_id RESTART WITH 100;
ALTER TABLE card_types ALTER COLUMN ct_id RESTART WITH 100;
ALTER TABLE payment_modes ALTER COLUMN mode_id RESTART WITH 100;
ALTER TABLE menu_categories ALTER COLUMN cat_id RESTART WITH 100;
ALTER TABLE menu_groups ALTER COLUMN mg_id RESTART WITH 100;
ALTER TABLE menu_items ALTER COLUMN m_id RESTART WITH 100;
ALTER TABLE enrolled_cards ALTER COLUMN ce_id RESTART WITH 100;
ALTER TABLE issued_cards ALTER COLUMN ic_id RESTART WITH 100;
ALTER TABLE receipts ALTER COLUMN receipt_id RESTART WITH 100;
ALTER TABLE card_ledger ALTER COLUMN entry_id RESTART WITH 100;
ALTER TABLE coupons ALTER COLUMN coupon_id RESTART WITH 100;
ALTER TABLE online_vendors ALTER COLUMN id RESTART WITH 100;
